// Stand-in for the app's GLES 2 video renderer (its source is not part of the project): the plain
// WallpaperRenderer, chosen by LiveWallpaperService for a GLES 2 context.
package com.eldalin.uaeproxy.live

import android.content.Context

class Gles2Renderer(context: Context) : WallpaperRenderer()
