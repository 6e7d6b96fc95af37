// Stand-in for the richlinkpreview library: told when a link preview has loaded or failed.
package io.github.ponnamkarthik.richlinkpreview;

public interface ViewListener {

    void onSuccess(boolean status);

    void onError(Exception e);
}
