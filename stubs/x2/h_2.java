// Stand-in for Play services' Task: one that has already finished with its result.
package x2;

public class h_2 {

    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface CompleteListener {
        void onComplete(h_2 task);
    }

    private final Object result;

    public h_2(Object result) {
        this.result = result;
    }

    public h_2 f(SuccessListener listener) {
        listener.onSuccess(result);
        return this;
    }

    public h_2 c(CompleteListener listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean o() {
        return true;
    }

    public Object k() {
        return result;
    }
}
