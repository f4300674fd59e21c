// Stand-in for jp.co.cyberagent.android.gpuimage.e (a GPUImage filter, set by its strength a(..)):
// plain, as GPUImage renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class e {

    public void a(float value) {
    }
}
