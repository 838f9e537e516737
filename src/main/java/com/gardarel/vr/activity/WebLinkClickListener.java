package com.gardarel.vr.activity;

import android.view.View;

/**
 * Opens a fixed site in the web view with the title "VR".
 */
class WebLinkClickListener
  implements View.OnClickListener
{
  final AnchorInfoActivity activity;

  WebLinkClickListener(AnchorInfoActivity paramAnchorInfoActivity)
  {
    activity = paramAnchorInfoActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // This is the WebViewActivity in the ui package, not the one in this package.
    com.gardarel.vr.ui.WebViewActivity.loadUrl(paramView.getContext(), "www.panorama.example", "VR");
  }
}
