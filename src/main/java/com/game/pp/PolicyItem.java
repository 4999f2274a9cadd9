package com.game.pp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One item of the promotion policy: the promoted app's package and, for the splash, its image URL.
 * The image is the URL's last segment, in the app's files folder once downloaded and in its assets
 * when bundled.
 */
public class PolicyItem {
	private final String packageName;
	private final String imgUrl;
	private final File filesDir;

	public PolicyItem(Context context, String packageName, String imgUrl) {
		this.packageName = packageName;
		this.imgUrl = imgUrl;
		this.filesDir = context.getFilesDir();
	}

	public String getPackageName() {
		return packageName;
	}

	String getImgUrl() {
		return imgUrl;
	}

	String getImgName() {
		String name = Uri.parse(imgUrl).getLastPathSegment();
		return name == null ? "" : name;
	}

	public String getSplashImgFile() {
		return new File(filesDir, getImgName()).getPath();
	}

	public boolean bSplashImgExsit() {
		return !getImgName().isEmpty() && new File(getSplashImgFile()).isFile();
	}

	public boolean isAssetsSplashImgFileExsit(Context context) {
		if (getImgName().isEmpty()) {
			return false;
		}
		try (InputStream in = context.getAssets().open(getImgName())) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public Bitmap getAssetsSplashImgBitmap(Context context) {
		try (InputStream in = context.getAssets().open(getImgName())) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
