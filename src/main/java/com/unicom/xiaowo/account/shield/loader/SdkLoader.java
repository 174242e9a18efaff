/*
 * Loads an SDK payload at runtime and forwards authentication to it. init stores the app
 * credentials in ClientInfo and then calls loadDex. loadDex reads the payload from a primary or
 * fallback stream, saves it, builds a DexClassLoader over the saved path and clears the cache.
 * initSdk then reflectively gets an instance from a class resolved through
 * SdkFiles.getClassLoader() and calls its init(Context, String, String). loaded becomes true only
 * after both steps succeed, and authenticate checks it before starting an AuthTask.
 */
package com.unicom.xiaowo.account.shield.loader;

import android.content.Context;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.util.ClientInfo;
import com.unicom.xiaowo.account.shield.util.Logger;
import com.unicom.xiaowo.account.shield.util.SdkFiles;
import com.unicom.xiaowo.account.shield.util.Codec;

import dalvik.system.DexClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * sdk加载器
 */
public class SdkLoader
{
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile SdkLoader instance;
    /**
     * Set only after loadDex and initSdk both succeed. A later failed init does not reset it.
     */
    private boolean loaded = false;

    private SdkLoader() {
    }

    public static SdkLoader getInstance() {
        if (instance == null) {
            synchronized (SdkLoader.class) {
                if (instance == null) {
                    instance = new SdkLoader();
                }
            }
        }
        return instance;
    }

    private void initSdk(
        Context context,
        String appId,
        String appKey
    )
        throws ClassNotFoundException, IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
        // The class name comes from Codec.decode and is resolved through
        // SdkFiles.getClassLoader(), not through the loader created in loadDex.
        Class<?> entryClass = SdkFiles.getClassLoader().loadClass(
            new String(Codec.decode("")));
        Method method = entryClass.getMethod("getInstance");

        // The object returned by getInstance becomes the receiver for the init call below.
        Object o = method.invoke(entryClass);
        Method initMethod =
                entryClass.getMethod("init", Context.class,
                        String.class,
                        String.class);
        initMethod.invoke(o, context, appId, appKey);
    }

    /**
     * Returns true only if the payload loaded and its init ran without throwing. A missing stream
     * is turned into an exception here, so every failure is printed and yields false.
     */
    public boolean init(Context context, String appId, String appKey)
    {
        boolean result = false;
        ClientInfo.init(appId, appKey);
        try
        {
            if (loadDex(context))
            {
                initSdk(context, appId, appKey);
                loaded = true;
                result = true;
            }
            else
            {
                throw new Exception("");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    private boolean loadDex(Context context)
    {
        boolean result = false;
        InputStream is = null;
        try
        {
            is = SdkFiles.openPrimaryStream(context);
            // The fallback stream is tried only when the primary one is null; with neither, the
            // method returns false before saving anything.
            if (null == is)
            {
                is = SdkFiles.openFallbackStream(context);
            }
            if (null == is)
            {
                return result;
            }

            //1. save ori file
            SdkFiles.saveSdk(context, SdkFiles.readStream(is));
            //2. class loader, DexClassLoader加载class文件、jar或apk
            DexClassLoader classLoader = SdkFiles.createClassLoader(
                context,
                SdkFiles.getDexPath(context)
            );

            //3. clear cache
            SdkFiles.clearCache(context);
            // The cache is cleared before this check, whether or not a loader was created. Here
            // the loader serves only for this null test.
            if (null == classLoader)
            {
                Logger.error("sdk load fail");
            } else {
                result = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closes the stream on every path, including the early return when no stream was
            // found.
            if (null != is)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void authenticate(
        final Context context,
        int timeout,
        int protocolType,
        final ResultListener listener
    ) {
        // Before a successful init, the listener gets a JSON result with code 10021 from
        // sendResult and no task is started.
        if (!loaded)
        {
            sendResult(
                listener,
                10021,
                "");
        }
        else
        {
            // Each call gets a new AuthTask with its own timer and pending callback; protocolType
            // becomes the task's mobileId.
            AuthTask task = new AuthTask();
            task.start(
                    context,
                    timeout, protocolType, new AuthTask.ResultCallback()
                    {
                        @Override
                        public void onResult(String result)
                        {
                            listener.onResult(result);
                        }
                    });
        }
    }

    public static String getSdkVersion()
    {
        return "";
    }

    public void setDebugMode(boolean isDebug) {
        Logger.setDebug(isDebug);
    }

    /**
     * Builds the same JSON shape that callers receive: resultCode, resultMsg, resultData, traceId,
     * operatorType. A JSON or listener exception is only printed.
     */
    private void sendResult(
        ResultListener listener,
        int resultCode,
        String resultMsg
    ) {
        try
        {
            JSONObject result = new JSONObject();
            result.put("resultCode", resultCode);
            result.put("resultMsg", resultMsg);
            result.put("resultData", "");
            result.put("traceId", "");
            result.put("operatorType", "");
            listener.onResult(result.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
