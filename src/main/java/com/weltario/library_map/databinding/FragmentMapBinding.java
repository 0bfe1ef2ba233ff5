/*
 * View binding for the fragment_map layout. inflate builds the view tree, then bind looks up the
 * required MapView child and wraps it together with the LinearLayout root. Both inflate overloads
 * end in bind, so a layout that lacks the map id fails with a NullPointerException when the
 * binding is created, not later when the view is used.
 */
package com.weltario.library_map.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.maps.MapView;
import com.weltario.library_map.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 地图片段布局的视图绑定类
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 地图视图实例
   */
  @NonNull
  public final MapView map;

  /**
   * 使用默认设置填充布局
   * 
   * @param inflater LayoutInflater 实例
   * @return 新的 FragmentMapBinding 实例
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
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
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added by hand, so the root itself is
    // returned while still taking layout params from parent; when attachToParent is true, parent
    // must not be null.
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private FragmentMapBinding(@NonNull LinearLayout rootView, @NonNull MapView map) {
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
  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id = R.id.map;
    // 定位地图视图
    MapView map = ViewBindings.findChildViewById(rootView, id);
    if (map == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout root to be a LinearLayout; passing any other view type to bind
    // throws ClassCastException.
    return new FragmentMapBinding((LinearLayout) rootView, map);
  }
}
