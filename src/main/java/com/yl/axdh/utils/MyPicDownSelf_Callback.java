package com.yl.axdh.utils;

/**
 * MyPicDownSelf的回调，与ImageCallback相同：imageLoaded(Bitmap, String imageUrl)。
 */
public interface MyPicDownSelf_Callback extends ImageCallback {
}
