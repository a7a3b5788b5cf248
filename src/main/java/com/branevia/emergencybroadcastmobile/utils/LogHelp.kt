/*
 * Appends timestamped log entries to a ring of 20 files of about 1 MiB each and prunes files older
 * than 48 hours. Every public method wraps its work in a Runnable on one single-thread executor,
 * so pruning, header writes and entries run in submission order on one thread, and only that
 * thread touches currentFileIndex and formatter. Calling deteleTimeoutFile first makes writing
 * resume in the newest surviving file; otherwise it starts at log_0.
 */
package com.branevia.emergencybroadcastmobile.utils

import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketTool

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

class LogHelp {

    private val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var singleThreadExecutor = Executors.newSingleThreadExecutor()

    companion object {
        const val WRITE_TO_FILE = false
        private const val FILE_MAX_SIZE = 20
        private const val SINGLE_FILE_SIZE = 1024 * 1024
        // 48 hours in milliseconds is 172,800,000, which still fits in an Int.
        private const val SAVE_TIME = 48 * 60 * 60 * 1000
        private const val FOLDER_NAME = "LOG"
        private val TAG = LogHelp::class.java.name
        // Evaluated once, when the companion is first accessed, so WebSocketTool.context must
        // already be set by then.
        private val FOLDER_PATH = FileUtil.getDiskFilesDir(WebSocketTool.context, null, FOLDER_NAME) ?: ""
        // Slot i maps to log_i in the LOG folder, and the index into this array is the ring
        // position that getWriteFilePath advances.
        private val sFilesPathArray = Array(FILE_MAX_SIZE) { i ->
            FileUtil.getDiskFilesDir(WebSocketTool.context, FOLDER_NAME, "log_$i") ?: ""
        }

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogHelp()
        }
    }

    // 当前写入文件 数组的下标索引（范围为0~19）
    private var currentFileIndex = 0

    /**
     * 删除48小时前的log文件
     */
    fun deteleTimeoutFile() {
        val runnable = Runnable {
            val files = File(FOLDER_PATH).listFiles() ?: return@Runnable
            //当前时间
            val now = System.currentTimeMillis()
            // 最新修改的文件
            var lastFile: File? = null
            // 最新修改的时间
            var lastTime = 0L
            for (file in files) {
                val time = file.lastModified()
                // 48小时以前的删除
                if (now - time >= SAVE_TIME) {
                    file.delete()
                } else {
                    // Among the kept files, the one with the latest lastModified wins. For
                    // example, log_3 written an hour ago beats log_2 written two hours ago.
                    if (time > lastTime) {
                        lastFile = file
                        lastTime = time
                    }
                }
            }
            // 根据最新修改的文件，获取文件index值
            val lastPath = lastFile?.path
            for (i in sFilesPathArray.indices) {
                // If every file was deleted or the folder is empty, lastPath is null and the index
                // keeps its current value.
                if (lastPath != null && lastPath.endsWith(sFilesPathArray[i])) {
                    currentFileIndex = i
                    break
                }
            }
        }
        singleThreadExecutor.execute(runnable)
    }

    /**
     * 写入头log
     */
    fun writeHead() {
        val runnable = Runnable {
            val str =
                """
            -----------------------------------------
                手机型号：${EquipmentUtil.systemModel}
                系统版本：${EquipmentUtil.systemVersion}
                app版本：${AppUtil.getVersionName(WebSocketTool.context)}
            -----------------------------------------
        """.trimIndent()
            writeToFile("\n$str\n\n")
        }
        singleThreadExecutor.execute(runnable)
    }

    /**
     * 写入log
     * @param level log类型
     * @param tag 调用日志的tag信息
     * @param msg 日志内容
     */
    fun writeLog(level: LogUtil.Level, tag: String, msg: String) {
        val runnable = Runnable {
            val typeStr = level.name
            // SimpleDateFormat is not thread-safe, and it is used here only on the executor
            // thread.
            val str = "log信息   ${formatter.format(Date())}\n${typeStr}/${tag}：${msg}\n\n"
            writeToFile(str)
        }
        singleThreadExecutor.execute(runnable)
    }

    private fun writeToFile(data: String) {
        try {
            // Opens in append mode. On an IOException the entry is dropped after the stack trace
            // is printed.
            FileOutputStream(getWriteFilePath(), true).use { f ->
                // 转换为byte数组，并写入文本
                f.write(data.toByteArray(Charsets.UTF_8))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取log文件，按照文件大小，判断是否是最新可写入文件
     */
    private fun getWriteFilePath(): String {
        val size = FileUtil.getFileOrFolderSize(sFilesPathArray[currentFileIndex])
        // The size check runs before each write, so a file can exceed 1 MiB by one entry. At
        // 1,048,000 bytes a 1,000-byte entry still goes in, and the next write rotates.
        if (size >= SINGLE_FILE_SIZE) {
            if (currentFileIndex == 19)  // 当前写入文件下标最后一个，则放置第一个文件中
            {
                currentFileIndex = 0
            } else {
                // 下一个写入文件，并先清空该文件
                currentFileIndex++
            }
            val nextFile = File(sFilesPathArray[currentFileIndex])
            if (nextFile.exists()) {
                // Deleting the next slot makes the append start from an empty file, which
                // overwrites the oldest log in the ring.
                nextFile.delete()
            }
        }
        return sFilesPathArray[currentFileIndex]
    }

}
