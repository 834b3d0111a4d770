/*
 * Capacitor host activity that exposes two native plugins to the web layer.
 */
package net.elvovik.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(PrinterPlugin.class);
        registerPlugin(OpenerPlugin.class);
        // This runs after registration so that the bridge it builds includes both plugins.
        super.onCreate(savedInstanceState);
    }
}
