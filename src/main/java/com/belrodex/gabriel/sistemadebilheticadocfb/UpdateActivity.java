/*
 * Opens the update-check page in a WebView with JavaScript enabled and zoom disabled. A progress
 * dialog and a status label track the page load. WebViewClient callbacks drive both: page start
 * opens the dialog, and page finish or an SSL error closes it and updates the label.
 * BilheteSQL.VERSAODEMO decides whether any page loads at all. The SDK flag in the stored config
 * chooses which server path is requested.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Assigned only in onPageStarted, so the dismiss calls rely on a page start having run first.
     * A redirect or a second load replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        WebView webView = findViewById(R.id.webviewupdate);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        final TextView TextViewEstadoUpdate = findViewById(R.id.EstadoUpdate);
        TextViewEstadoUpdate.setText("A Buscar Actualizações...");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                TextViewEstadoUpdate.setText("Busca Terminada.");
                progressDialog.dismiss();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog = new ProgressDialog();
                // The dialog is shown as a fragment through the support fragment manager, under
                // the tag "Actualização".
                progressDialog.show(getSupportFragmentManager(),"Actualização");
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                TextViewEstadoUpdate.setText("Busca Terminada com Erro.");
                progressDialog.dismiss();
            }
        });
        // The page loads only when VERSAODEMO is below 1; any other value just shows a toast. With
        // getConfigSDK returning 1, the request is servidor_update + ".sdk/index.php?versao=" +
        // versao. Otherwise it is servidor_update + "?versao=" + versao, so the server base
        // resource must end in a form these suffixes can extend.
        if(BilheteSQL.VERSAODEMO<1) {
            BilheteSQL bilheteSQL = new BilheteSQL(this);
            if(bilheteSQL.getConfigSDK()==1){
                webView.loadUrl(getString(R.string.servidor_update) + ".sdk/index.php?versao=" + getString(R.string.versao));
            }else {
                webView.loadUrl(getString(R.string.servidor_update) + "?versao=" + getString(R.string.versao));
            }
        }else{
            Toast.makeText(this, "Não foi possivel verificar actualização.", Toast.LENGTH_LONG).show();
        }
    }
}
