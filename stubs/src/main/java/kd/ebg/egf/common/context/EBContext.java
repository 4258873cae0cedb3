// Stand-in for the EBG gateway host: the context that carries a result between the steps of a query.
package kd.ebg.egf.common.context;

public class EBContext {
    private static final EBContext CONTEXT = new EBContext();
    private Object result;

    public static EBContext getContext() {
        return CONTEXT;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
