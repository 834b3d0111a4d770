/*
 * Prints the page in the web view through the system print service, using a job name from the call
 * that defaults to Waffir.
 */
package net.elvovik.app;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Printer")
public class PrinterPlugin extends Plugin {
    @PluginMethod
    public void printPage(PluginCall call) {
        String jobName = call.getString("name", "Waffir");
        // The web view and the print manager are used on the UI thread, so the call settles later
        // inside this runnable.
        getActivity().runOnUiThread(() -> {
            try {
                PrintManager pm = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                // The same name labels the print job and the adapter's document.
                pm.print(
                    jobName,
                    getBridge().getWebView().createPrintDocumentAdapter(jobName),
                    new PrintAttributes.Builder().build()
                );
                // This resolves once the print job is handed off, not when printing finishes.
                call.resolve();
            } catch (Exception e) {
                call.reject("print_failed", e);
            }
        });
    }
}
