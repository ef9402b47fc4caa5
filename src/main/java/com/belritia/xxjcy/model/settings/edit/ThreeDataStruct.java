package com.belritia.xxjcy.model.settings.edit;

/**
 * Three values kept together, e.g. (id, label, checked) for a row of a single-choice list.
 */
public class ThreeDataStruct<A, B, C> {
    private A one;
    private B two;
    private C three;

    public ThreeDataStruct(A one, B two, C three) {
        this.one = one;
        this.two = two;
        this.three = three;
    }

    public A getOne() {
        return one;
    }

    public B getTwo() {
        return two;
    }

    public C getThree() {
        return three;
    }

    public void setThree(C three) {
        this.three = three;
    }
}
