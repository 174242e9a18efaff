/*
 * Carries the SDK jar from the app into a class loader. openPrimaryStream (assets) or
 * openFallbackStream (classpath) supplies the jar, readStream reads it, saveSdk writes it
 * read-only at getDexPath, and createClassLoader loads that path. The newest loader stays in a
 * static field, so getClassLoader is null until one is made, and clearCache deletes the file only
 * after that.
 */
package com.unicom.xiaowo.account.shield.util;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdkFiles
{
	private static final String SDK_FILE = "shield_sdk.jar";
	private static DexClassLoader classLoader;

	/**
	 * Returns null rather than throwing when the asset is missing, so callers must check before
	 * reading.
	 */
	public static InputStream openPrimaryStream(Context context) {
		try
		{
			return context.getAssets().open(SDK_FILE);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static InputStream openFallbackStream(Context context) {
		return SdkFiles.class.getClassLoader().getResourceAsStream(SDK_FILE);
	}

	/**
	 * Reads to end of stream in memory and leaves the stream open for the caller to close, as
	 * NetRequester does.
	 */
	public static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1)
		{
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	public static String getDexPath(Context context) {
		return new File(context.getFilesDir(), SDK_FILE).getAbsolutePath();
	}

	public static void saveSdk(Context context, byte[] bytes) throws IOException {
		File file = new File(getDexPath(context));
		// Opening fails on a file that an earlier save left read-only, so that file must be
		// deleted first.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(bytes);
		}
		// 动态加载的文件须为只读
		file.setReadOnly();
	}

	public static DexClassLoader createClassLoader(Context context, String dexPath) {
		classLoader = new DexClassLoader(dexPath,
			context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, context.getClassLoader());
		return classLoader;
	}

	public static DexClassLoader getClassLoader() {
		return classLoader;
	}

	public static void clearCache(Context context) {
		if (null != classLoader)
		{
			new File(getDexPath(context)).delete();
		}
	}
}
