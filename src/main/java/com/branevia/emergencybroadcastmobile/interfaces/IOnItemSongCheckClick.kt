package com.branevia.emergencybroadcastmobile.interfaces

/**
 * Implemented by the song list's listener to react to selection changes.
 */
interface IOnItemSongCheckClick {
    /**
     * 歌曲选择按钮
     * @param  chooseNum 选中的数量
     * @param  allCheck 是否全选
     */
    fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean)
}
