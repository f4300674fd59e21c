// Stand-in for jp.co.cyberagent.android.gpuimage.b (a GPUImage filter, set by its strength a(..)):
// plain, as GPUImage renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class b {

    public void a(float value) {
    }
}
