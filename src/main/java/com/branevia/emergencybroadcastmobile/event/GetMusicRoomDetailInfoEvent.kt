package com.branevia.emergencybroadcastmobile.event

import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean

/**
 * 获取音乐室详细信息返回结果
 */
class GetMusicRoomDetailInfoEvent constructor(val result:RemoteTaskInfoBean,val isChange:Boolean) {

}
