/*
 * An animation interpolator that maps each progress value through MapFragment.easeInOut, so map
 * animations share that easing curve.
 */
package com.weltario.library_map;

import android.view.animation.Interpolator;

/**
 * 地图动画插值器
 * 插值计算交由 MapFragment.easeInOut 完成
 */
public final class MapInterpolator implements Interpolator {

  public MapInterpolator() {}

  /**
   * 计算给定输入值的插值结果
   * 
   * @param input 动画进度
   * @return 插值后的值
   */
  @Override
  public final float getInterpolation(float input) {
    return MapFragment.easeInOut(input);
  }

  // 参数未使用
  public MapInterpolator(int i) {}
}
