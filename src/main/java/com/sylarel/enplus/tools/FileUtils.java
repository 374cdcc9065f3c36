/*
 * Builds app storage paths, measures and formats file sizes, and copies, reads, writes and deletes
 * files. Most path getters join a fixed root (AppConfig.APP_DIR, AppConfig.SKIN_DIR or the
 * external storage root) with a subfolder and create any missing directories before returning the
 * path. The return value of mkdirs is ignored, so a returned path is not proof that the directory
 * exists. The size helpers chain together: getFolderSize sums bytes recursively and formatSize
 * turns the total into B/K/M/G text. The stream helpers report failures through printed stack
 * traces and a false or null result instead of throwing.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.os.Environment;

import com.sylarel.enplus.base.AppConfig;
import com.sylarel.enplus.frame.injor.manager.Injector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * The returned path ends in '/', so callers can append a file name directly.
     */
    public static String getCompanyCircleDir() {
        String uuid = AppConfig.APP_DIR + "company_circle" + "/";
        File file = new File(uuid);
        if (!file.exists()) {
            file.mkdirs();
        }
        return uuid;
    }

    public static String getSignDir() {
        String uuid = AppConfig.APP_DIR + "sign" + "/";
        File file = new File(uuid);
        if (!file.exists()) {
            file.mkdirs();
        }
        return uuid;
    }

    public static String getHeadDir() {
        String uuid = AppConfig.APP_DIR + "head" + "/";
        String imgPath = uuid + "";
        // Taking the text up to and including the last '/' gives the whole path here, because it
        // already ends in '/'.
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    public static String getImDir() {
        String uuid = AppConfig.APP_DIR + "im" + "/";
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    public static String getImgDir() {
        String uuid = AppConfig.APP_DIR + "img" + "/";
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    public static String getManualSignDir() {
        String uuid = AppConfig.APP_DIR + "manualsign" + "/";
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }
    public static String getOtherImgDir() {
        String uuid = AppConfig.APP_DIR + "other_img" + "/";
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    /**
     * 获取皮肤存放目录
     * @return 皮肤存放目录
     */
    public static String getAppDir() {
        // Only the part up to the last '/' is created, so a last segment of SKIN_DIR without a
        // trailing slash would be treated as a file name.
        String uuid = AppConfig.SKIN_DIR ;
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    /**
     * 判断对应的皮肤是否已经下载完成
     */
    public static boolean isSkinDownloaded(String name) {
        // getSkinPath also creates the skin directory as a side effect, even when the check
        // returns false.
        return fileExists(getSkinPath(name));
    }

    /**
     * 获取皮肤存放目录下的当前皮肤文件
     * @return 皮肤路径
     */
    public static String getCurrentSkinPath() {
        // For skin name "blue" the path is SKIN_DIR + "enplus_blue_2.8.26.skin"; only the parent
        // directory is created, never the file.
        String uuid = AppConfig.SKIN_DIR + "enplus_" + Injector.getInstance().getSkinName() + "_2.8.26.skin" ;
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    public static String getSkinPath(String name) {
        String uuid = AppConfig.SKIN_DIR + "enplus_" + name + "_2.8.26.skin" ;
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    public static String getOtherImgSubDir(String packageName) {
        // Package name "a.b" gives APP_DIR + "other_img/a.b/"; a name containing '/' produces
        // nested folders.
        String uuid = AppConfig.APP_DIR + "other_img" + "/" + packageName + File.separator;
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    /**
     * 下载文件的存放目录，每个文件一个子目录（subDir，如文件编码的 MD5）
     */
    public static String getFileDir(String subDir) {
        // One folder per subDir under "file/", created at once so a download can write into it.
        String uuid = AppConfig.APP_DIR + "file" + "/" + subDir + File.separator;
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    public static String getApkDir() {
        String uuid = AppConfig.APP_DIR + "apk" + "/";
        String imgPath = uuid + "";
        String path = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imgPath;
    }

    /**
     * 给定文件路径，判断文件所在目录是否存在，不存在则创建
     */
    private static void ensureParentDir(String filePath) {
        // A path with no '/' leaves an empty directory string.
        String dir = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        // Null gives false rather than an exception.
        if (path != null) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * 获取文件的大小
     */
    public static String getFileSize(String filePath) {
        // Returns the raw byte count as decimal text, or "" when the path is null, empty or
        // missing.
        if (filePath != null && !"".equals(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                String size = file.length() + "";
                return size;
            }
        }
        return "";
    }

    /**
     * 当数据是long类型字符串时，将其转换成有单位的文件大小
     */
    public static String formatFileSize(String size) {
        if (size != null && !"".equals(size)) {
            long lSize = 0;
            try {
                // NumberParser.toLong returns 0 instead of throwing, so "abc" formats as "0B";
                // only null or empty input gives "0KB". "2048.9" is cut to 2048 and gives "2K".
                lSize = NumberParser.toLong(size);
                return formatSize(lSize);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "0KB";
    }

    /**
     * long类型转换成string，再格式化
     */
    public static String formatSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#");
        String fileSizeString = "";
        // The limits are 1024, 1024² and 1024³. Pattern "#" rounds HALF_EVEN to a whole number:
        // 1536 gives "2K" and 2560 gives "2K".
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取文件夹的大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file.isFile()) {
            size = file.length();
        } else {
            // listFiles returns null for a missing or unreadable path, which then counts as 0
            // bytes.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    size = size + getFolderSize(f);
                }
            }
        }
        return size;
    }


    /**
     * 格式化文件大小
     */
    public static String formatPathSize(String path) {
        // A missing path gives "0KB", while an existing empty folder gives "0B".
        if (path != null && !"".equals(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                long size = getFolderSize(file);
                return formatSize(size);
            }
        }
        return "0KB";
    }

    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            //是文件夹执行递归删除
            String[] subFileList = file.list();
            // Children are deleted first because a directory can only be deleted once it is empty;
            // failed deletes are ignored.
            if (subFileList != null && subFileList.length > 0) {
                for (String subPath : subFileList) {
                    File subFile = new File(file.getAbsolutePath() + "/" + subPath);
                    deleteRecursively(subFile);
                }
            }
            file.delete();
        }
    }

    /**
     * 获取外部存储中的相机照片目录，不存在则创建
     */
    public static String getCameraDir() {
        // Joins the external storage root with "/SylarelAttachment/camera/" and creates it if
        // missing.
        String path = Environment.getExternalStorageDirectory() + "/SylarelAttachment" + "/camera/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getCropDir() {
        String path = Environment.getExternalStorageDirectory() + "/SylarelAttachment" + "/crop/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getPdfDir() {
        String path = Environment.getExternalStorageDirectory() + "/SylarelAttachment" + "/pdf/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 生成相机存储的照片文件名称
     */
    public static String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());// 获取当前时间
        // Quoting keeps IMG literal, giving "IMG_" + yyyyMMdd_HHmmss + ".jpg". Names only change
        // once per second, so two captures in the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");// 格式化时间
        String filename = format.format(date);
        return filename + ".jpg";
    }


    /**
     * 获取不包含后缀名的文件名
     */
    public static String getBaseFileName(String fullPath) {
        String fileName = "";
        if (fullPath != null && !"".equals(fullPath)) {
            // Trimming comes first, then getName keeps only the part after the last separator.
            fullPath = fullPath.trim();
            File f = new File(fullPath);
            fileName = f.getName();

            //去掉后缀名
            if (fileName.contains(".")) {
                // The name is cut at the last '.'. So "a.b.txt" gives "a.b", "my-file.txt" gives
                // "my-file", and ".profile" gives "".
                int n = fileName.lastIndexOf(".");
                fileName = fileName.substring(0, n);
            }

        }

        return fileName;
    }

    /**
     * 复制文件
     * @param srcFilePath
     * @param destFilePath
     */
    public static void copyFile(String srcFilePath, String destFilePath) {
        // A null path on either side returns silently, without copying or reporting.
        if (srcFilePath == null || destFilePath == null) {
            return;
        }
        File srcFile = new File(srcFilePath);
        File destFile = new File(destFilePath);

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fromChannel = null;
        FileChannel destChannel = null;
        try {
            // FileOutputStream creates or truncates the destination before the channel copy; an
            // IOException is printed and leaves a partial or empty file.
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(destFile);

            fromChannel = inputStream.getChannel();
            destChannel = outputStream.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), destChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fromChannel != null) {
                    fromChannel.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (destChannel != null) {
                    destChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static File getPicFile(Context context) {
        // Always the same file name in the app's internal files directory, so each call refers to
        // the same file.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 从assets目录下，将需要的文件复制到对应的目录下
     * @param context 上下文
     * @param fromDir 需要从assets的哪个目录下复制文件
     * @param targetFilePath 复制到何文件
     * @param filterStr 只复制包含特定字符串的文件
     * @return 是否找到对应的文件
     */
    public static boolean copyAssetMatching(Context context, String fromDir, String targetFilePath, String filterStr) {
        boolean isComplete = false;
        InputStream is = null;
        FileOutputStream stream = null;
        try {
            // Only the first name in list order that contains filterStr is copied; a null
            // filterStr or no match returns false.
            String[] filenames = context.getAssets().list(fromDir);
            for (String filename : filenames) {
                if (filterStr != null && filename.contains(filterStr)) {
                    is = context.getAssets().open(fromDir + "/" + filename);
                    byte[] buffer = new byte[1024];
                    int length;
                    File file = new File(targetFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opening the stream truncates an existing target, so the copy replaces its
                    // old content.
                    stream = new FileOutputStream(file);
                    while ((length = is.read(buffer)) != -1) {
                        stream.write(buffer, 0, length);
                    }
                    stream.flush();
                    is.close();
                    stream.close();
                    // Set only after the whole asset has been written and both streams closed.
                    isComplete = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isComplete;
    }

    /**
     * 将字符串写入到硬盘里的文件中
     * @param str 字符串内容
     * @param path 硬盘路径
     * @return 是否写入成功
     */
    public static boolean writeStringToFile(String str, String path) {
        // Missing parent directories are created first; FileWriter then overwrites the file using
        // the platform default charset.
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            reader = new BufferedReader(new StringReader(str));
            writer = new BufferedWriter(new FileWriter(file));
            char[] chars = new char[1024];
            int len = 0;
            while ((len = reader.read(chars)) != -1) {
                writer.write(chars, 0, len);
            }
            writer.flush();
            reader.close();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 将文本文件中的内容读取为字符串
     * @param file 文件路径
     * @param charset 编码
     * @return 文件的文本内容，读取失败时为null
     */
    public static String readFileToString(File file, String charset) {
        StringWriter output = new StringWriter();
        InputStreamReader input = null;
        try {
            // A blank or null charset falls back to the platform default; an unknown charset name
            // fails and returns null.
            if (charset == null || "".equals(charset.trim())) {
                input = new InputStreamReader(new FileInputStream(file));
            } else {
                input = new InputStreamReader(new FileInputStream(file), charset);
            }
            char[] buffer = new char[1024];
            int size;
            while (-1 != (size = input.read(buffer))) {
                output.write(buffer, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // output is never null here, so any path reaching this line returns the text read.
        return output != null ? output.toString() : null;
    }
}
