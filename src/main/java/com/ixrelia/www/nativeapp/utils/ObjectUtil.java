package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a Serializable object in the settings as Base64 text.
 */
public class ObjectUtil {

    /**
     * Stores the object under SpUtil.USERDATA, where LoginUtils.getUserData reads it.
     */
    public static void saveObject(Context context, Serializable object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(object);
            out.close();
            SpUtil.saveSettings(context, SpUtil.USERDATA, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
