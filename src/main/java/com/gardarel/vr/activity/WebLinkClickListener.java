/*
 * Click handler that opens a fixed web address titled "VR" in WebViewActivity, using the clicked
 * view's context to start it.
 */
package com.gardarel.vr.activity;

import android.view.View;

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
    // loadUrl adds the missing scheme to this address.
    WebViewActivity.loadUrl(paramView.getContext(), "www.panorama.example", "VR");
  }
}
