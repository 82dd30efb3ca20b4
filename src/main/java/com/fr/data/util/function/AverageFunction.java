package com.fr.data.util.function;

/**
 * The mean of the numbers added, 0 when there are none; other values are skipped.
 */
public class AverageFunction implements DataFunction {

    private double sum = 0;
    private int count = 0;

    public void reset() {
        sum = 0;
        count = 0;
    }

    public void addData(Object data) {
        if (data instanceof Number) {
            sum += ((Number)data).doubleValue();
            count++;
        }
    }

    public Object getResult() {
        // Example: adding 2, 4 and "x" gives 3.0; the count check avoids dividing by zero.
        return new Double(count == 0 ? 0 : sum / count);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
