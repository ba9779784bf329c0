/*
 * Supplies the GL wallpaper service with one Parallax3dProvider, created on the first getRenderer
 * call and reused afterward.
 */
package com.obvelia.launcher;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.GLWallpaperServiceBase;
import com.melnovio.theme.personalized.home.MediaProvider;
import com.melnovio.theme.personalized.home.Parallax3dProvider;

public class ThemeWallpaperService extends GLWallpaperServiceBase {

	private Parallax3dProvider engine;

	@Override
	protected final MediaProvider getRenderer() {
		if (engine == null) {
			// the provider is keyed by the last segment of the package name
			String pkgName = AppContext.getAppContext().getPackageName();
			int lastDot = pkgName.lastIndexOf(".");
			// "a.b.c" yields "c". A name with no dot gives lastIndexOf -1, so substring(0) keeps
			// the whole name.
			pkgName = pkgName.substring(lastDot + 1);
			engine = new Parallax3dProvider(pkgName);
		}
		return engine;
	}

}
