package com.weltario.library_map.databinding;

import J1.b_2;
import J1.c_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.maps.MapView;
import com.weltario.library_map.R;

import d.P_2;
import d.S_2;

/**
 * 地图片段布局的视图绑定类
 */
public final class FragmentMapBinding implements b_2 {
  @P_2
  private final LinearLayout rootView;

  /**
   * 地图视图实例
   */
  @P_2
  public final MapView map;

  /**
   * 使用默认设置填充布局
   * 
   * @param inflater LayoutInflater 实例
   * @return 新的 FragmentMapBinding 实例
   */
  @P_2
  public static FragmentMapBinding inflate(@P_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * 填充布局并可选择性地附加到父视图
   * 
   * @param inflater LayoutInflater 实例
   * @param parent 父视图组
   * @param attachToParent 是否将新视图添加到父视图组
   * @return 新的 FragmentMapBinding 实例
   */
  @P_2
  public static FragmentMapBinding inflate(@P_2 LayoutInflater inflater,
      @S_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 获取根视图
   * 
   * @return 布局的根视图
   */
  @Override
  @P_2
  public LinearLayout getRoot() {
    return rootView;
  }

  private FragmentMapBinding(@P_2 LinearLayout rootView, @P_2 MapView map) {
    this.rootView = rootView;
    this.map = map;
  }

  /**
   * 将现有视图绑定到此布局
   * 
   * @param rootView 要绑定的根视图
   * @return 新的 FragmentMapBinding 实例
   * @throws NullPointerException 如果必需的视图缺失
   */
  @P_2
  public static FragmentMapBinding bind(@P_2 View rootView) {
    int id = R.id.map;
    // 定位地图视图
    MapView map = c_2.a(rootView, id);
    if (map == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentMapBinding((LinearLayout) rootView, map);
  }
}
