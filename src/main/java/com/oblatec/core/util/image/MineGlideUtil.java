package com.oblatec.core.util.image;

/**
 * 图片加载, 与 {@link ImageLoader} 相同(loadRoundedImage 等)
 */
public class MineGlideUtil extends ImageLoader {
}
