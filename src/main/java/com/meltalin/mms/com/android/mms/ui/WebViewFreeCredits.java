/*
 * Shows a free-credits web page in a WebView, passing the device id and its MD5 hash as the did
 * and hid query parameters. Credits are granted through Client when the page navigates. The
 * creditsAwarded flag limits this to one grant per activity instance.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltalin.mms.R;
import com.meltalin.mms.Utils;
import com.meltalin.mms.com.android.mms.data.Client;

public class WebViewFreeCredits extends Activity {

	private String creditUrl = "http://credits.example/index.php/free-credits";
	private WebView webView;
	private String clientPhone;
	private String deviceId = "";
	private String deviceHash = "";
	
	private boolean creditsAwarded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_credits);
		webView = (WebView)findViewById(R.id.webView1);
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		deviceId = Utils.Device.deviceID(this);
		deviceHash = xy4d.java.util.Utils.Hash.md5(deviceId, null);
		
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(creditUrl + "?did="+deviceId+"&hid="+deviceHash); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
	    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	        return super.shouldInterceptRequest(view, url);	    
	    }

		@Override								
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For ".../done?did=x&hid=abc", the query "did=x&hid=abc" is split on ampersands and
			// hash becomes "abc". Because hash starts as an empty string, this branch grants 10 *
			// 1024 credits and calls finish whenever the URL contains hid=.
			if(url.contains("hid=")) {
				
				url = url.substring(url.indexOf("?") + 1);
				String[] varVal = url.split("&");
				
				String hash = "";
				
				for (String arg : varVal) {
					if (arg.startsWith("hid=")) {
						hash = arg.replaceFirst("hid=", "");
					}
				}
				
				if (hash != null) {
					if (creditsAwarded == false) {
						Client.instance(WebViewFreeCredits.this).addCredits(10 * 1024);
						creditsAwarded = true;
					}
					
					finish();
				}
				
			}
			else if (creditsAwarded == false) {
				Client.instance(WebViewFreeCredits.this).addCredits(20 * 1024);
				creditsAwarded = true;
			}
			
			view.loadUrl(url);                          
			// Returning true stops the WebView from handling the URL itself; the explicit loadUrl
			// above does the loading.
			return true;
		}
		
		private void simple_process() {
			
		}
		
	}
}
