package com.branevia.emergencybroadcastmobile.utils

import android.content.Context
import android.os.Environment

import java.io.File

object FileUtil {

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    fun getDiskCacheDir(context: Context, uniqueName: String): String? {
        // Check if media is mounted, if so, try and use external cache dir
        // otherwise use internal cache dir
        val cachePath: String? = if (isExternalStorageWritable()) {
            // externalCacheDir can still be null even while storage reports mounted; the internal
            // cache dir is used then.
            context.externalCacheDir?.path ?: context.cacheDir.path
        } else {
            context.cacheDir.path
        }
        return cachePath + File.separator + uniqueName
    }

    /**
     * Get a usable files directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * @param uniqueName A unique directory name to append to the files dir
     * @return The files dir
     */
    fun getDiskFilesDir(context: Context, folderName: String?, uniqueName: String?): String? {
        // Check if media is mounted, if so, try and use external files dir
        // otherwise use internal files dir
        val cachePath: String? = if (isExternalStorageWritable()) {
            // folderName only applies here; the internal branch is filesDir plus uniqueName.
            context.getExternalFilesDir(folderName)?.path ?: context.filesDir.path
        } else {
            context.filesDir.path
        }
        return cachePath + File.separator + uniqueName
    }

    /**
     * Checks if external storage is available for read and write
     */
    private fun isExternalStorageWritable(): Boolean {
        // A read-only mount does not count, so the internal dir is used then.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }


    /**
     * 删除目录与目录下的所有文件
     * @param delFile String 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    fun delete(delFile: String) : Boolean {

        val file = File(delFile)
        // A missing path is reported through the return value rather than an exception.
        if (!file.exists()) {
            LogUtil.e("删除文件失败:$delFile" + "不存在！")
            return false
        } else {
            return if (file.isFile) {
                deleteSingleFile(delFile)
            } else {
                deleteDirectory(delFile)
            }
        }
    }

    /**
     * 删除单个文件
     * @param filePathName String 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    fun deleteSingleFile(filePathName: String): Boolean {
        val file = File(filePathName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        return if (file.exists() && file.isFile) {
            if (file.delete()) {
                LogUtil.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePathName + "成功！")
                true
            } else {
                LogUtil.e("删除单个文件" + filePathName + "失败！")
                false
            }
        } else {
            LogUtil.e("删除单个文件失败：" + filePathName + "不存在！")
            false
        }
    }

    /**
     * 删除目录及目录下的文件
     * @param filePath String 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    fun deleteDirectory(
        filePath: String
    ): Boolean {
        var dirPath = filePath
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator
        }
        val dirFile = File(dirPath)
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory) {
            LogUtil.e("删除目录失败：" + dirPath + "不存在！")
            return false
        }
        var flag = true
        // 删除文件夹中的所有文件包括子目录
        val files = dirFile.listFiles()
        // listFiles() returns null when the directory cannot be read, and the !! then throws.
        for (file in files!!) {
            // 删除子文件
            if (file.isFile) {
                // Stops at the first failure; entries already removed stay removed.
                flag = deleteSingleFile(file.absolutePath)
                if (!flag) {
                    break
                }
            } else if (file.isDirectory) { // 删除子目录
                flag = deleteDirectory(file.absolutePath)
                if (!flag) {
                    break
                }
            }
        }
        // File.delete() fails on a non-empty directory, so the parent is only removed once every
        // child is gone.
        if (!flag) {
            LogUtil.e("删除目录失败！")
            return false
        }
        // 删除当前目录
        return if (dirFile.delete()) {
            LogUtil.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + dirPath + "成功！")
            true
        } else {
            LogUtil.e("删除目录：" + dirPath + "失败！")
            false
        }
    }

    /**
     * 获取文件或文件夹大小，单位：B
     */
    fun getFileOrFolderSize(filePath: String): Long {
        val file = File(filePath)
        // A nonexistent path is not a directory, so it falls through and reports 0.
        return if (file.isDirectory)
            getFolderSize(file)
        else
            getFileSize(file)
    }


    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // An unreadable directory makes the loop throw; the catch keeps the size summed so
            // far.
            val fileList = file.listFiles()
            for (child in fileList) {
                // 如果下面还有文件
                if (child.isDirectory) {
                    size += getFolderSize(child)
                } else {
                    size += child.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    private fun getFileSize(file: File): Long {
        return if (file.exists() && file.isFile) file.length() else 0L
    }
}
