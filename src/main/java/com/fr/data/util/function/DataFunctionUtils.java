package com.fr.data.util.function;

/**
 * Names of the data functions in summary expressions.
 */
public class DataFunctionUtils {

    private DataFunctionUtils() {
    }

    /**
     * The prefix of a summary name, such as "SumOf" in "SumOfAmount": the class name without
     * "Function", "Avg" for AverageFunction, and "SumOf" for null.
     */
    public static String getDataFunctionStr(DataFunction dataFunction) {
        // Checked first because the class-name rule would give AverageOf; subclasses get AvgOf
        // too.
        if (dataFunction instanceof AverageFunction) {
            return "AvgOf";
        }
        String name = dataFunction == null ? "SumFunction" : dataFunction.getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        // Example: MaxFunction gives MaxOf; a class name without the suffix is kept whole.
        if (name.endsWith("Function")) {
            name = name.substring(0, name.length() - "Function".length());
        }
        return name + "Of";
    }
}
