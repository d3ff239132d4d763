package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for the pose stack, MatrixStack: keeps only the pushed x and y scales. */
public class class_4587 {
    private final Deque<float[]> scales = new ArrayDeque<>();

    public class_4587() {
        scales.push(new float[] {1.0F, 1.0F});
    }

    /** Push a copy of the current pose. */
    public void method_22903() {
        scales.push(scales.peek().clone());
    }

    public void method_22905(float x, float y, float z) {
        scales.peek()[0] *= x;
        scales.peek()[1] *= y;
    }

    /** Pop the current pose. */
    public void method_22909() {
        scales.pop();
    }

    public float scaleX() {
        return scales.peek()[0];
    }

    public float scaleY() {
        return scales.peek()[1];
    }
}
