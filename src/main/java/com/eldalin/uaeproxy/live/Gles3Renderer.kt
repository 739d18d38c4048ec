// Stand-in for the app's GLES 3 video renderer (its source is not part of the project): the plain
// WallpaperRenderer, chosen by LiveWallpaperService for a GLES 3 context.
package com.eldalin.uaeproxy.live

import android.content.Context

class Gles3Renderer(context: Context) : WallpaperRenderer()
