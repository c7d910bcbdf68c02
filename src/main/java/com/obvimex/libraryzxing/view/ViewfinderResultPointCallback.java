/*
 * Implements ZXing's ResultPointCallback around the viewfinder view passed in. Every candidate
 * point the decoder reports is discarded.
 */
package com.obvimex.libraryzxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    // 不处理可能的结果点
  }

}
