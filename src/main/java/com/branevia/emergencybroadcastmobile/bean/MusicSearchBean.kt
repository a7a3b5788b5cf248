/*
 * Holds a music search result list, which must be assigned before it is read.
 */
package com.branevia.emergencybroadcastmobile.bean

import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao

class MusicSearchBean {

    lateinit var musicArray: List<MusicArrayGreenDao>

}
