package com.ralveto.utils;

import android.os.Environment;

import com.ralveto.config.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ConfigFileReader {
    public static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
        + File.separator + "ralveto" + File.separator + "hzagent.txt";

    public static String readConfig(String defaultValue) {
        if ("klyx".equals(Constants.platform)) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "ralveto" + File.separator + "xbhzagent.txt";
        }
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader bis = new BufferedReader(inputStreamReader);
                StringBuffer sb = new StringBuffer();
                String aLine = "";
                while ((aLine = bis.readLine()) != null) {
                    sb.append(aLine);
                }
                bis.close();
                inputStreamReader.close();
                defaultValue = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
