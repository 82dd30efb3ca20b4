/*
 * Evaluates a function call: the upper-cased name maps to a class found in a static cache, else
 * through the FunctionManager's definitions when the context supplies one, else under the default
 * function package. Each evaluation builds an instance, evaluates the arguments into a Stack and
 * hands it to that instance's run. The parser fills the node through setName and addArgument
 * before eval.
 */
package com.fr.report.script.core.parser;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.report.script.Calculator;
import com.fr.report.script.Function;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.core.ObjectArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class FunctionCall extends AbstractNode{

    private String name;
    /**
     * Argument expressions in source order; stays null for a call with no arguments.
     */
    private List arguments;
    /**
     * Shared by every call node and filled lazily under the class lock; entries are never removed, so
     * reloaded classes are not picked up.
     */
    private static HashMap initedFunctionClasses;

    /**
     * A null name is ignored; otherwise trimming and upper-casing make ' sum' and 'SUM' share one
     * cache entry and one default class name.
     */
    public void setName(String name){
        if(name == null){
            return;
        }
        this.name = name.trim().toUpperCase();
    }

    public void addArgument(ConditionalExpression expression){
        if(arguments == null){
            arguments = new ArrayList();
        }

        arguments.add(expression);
    }
     
    public Object eval(Calculator c) throws UtilEvalError {

        /**
         * 先检查函数名称
         */
        if(name == null){
            throw new InterpreterError("function name should not be null");
        }

        // 缓存已装载的函数类
        Class clss = null;
        // Only the map access is locked; the class load below runs unlocked, so two threads may
        // both load a name and the later put overwrites the earlier.
        synchronized(FunctionCall.class) {
            if(initedFunctionClasses == null) {
                initedFunctionClasses = new HashMap();
            }

            clss = (Class)initedFunctionClasses.get(name);
        }
        if(clss == null){

            String className = null;
            FunctionManager functionManager =
                    FRContext.getFRContext().getFunctionManager();

            /**
             * 先根据附表配置来取类名
             */
            if(functionManager != null){
                int count = functionManager.getFunctionDefCount();
                // The loop does not stop at a match, so if several definitions share the name, the
                // last one's class name is used.
                for(int i = 0;i < count; i++){
                    FunctionDef def = functionManager.getFunctionDef(i);
                    if(def.getName().equalsIgnoreCase(name)){
                        className = def.getClassName();
                    }
                }
            }

            /**
             * 如果配置表中没有配置，那么直接设为默认的名称
             */
            if(className == null){
                // Example: name SUM with no configured definition gives
                // com.fr.report.script.function.SUM.
                className = "com.fr.report.script.function." + name;
            }

            try {

                /**
                 * 将新的类装载进来
                 */
                clss = FRCoreContext.classForName(className);
                synchronized(FunctionCall.class) {
                    initedFunctionClasses.put(name, clss);
                }

            } catch (ClassNotFoundException e) {

                // A configured class that fails to load gets one retry under the default package;
                // if that also fails, the error carries the first exception.
                if(!className.equals("com.fr.report.script.function." + name)){
                    try {
                        clss = FRCoreContext.classForName("com.fr.report.script.function." + name);
                        synchronized(FunctionCall.class) {
                            initedFunctionClasses.put(name, clss);
                        }

                    } catch (ClassNotFoundException e1) {
                        throw new UtilTargetError("class not found", e);
                    }
                } else {
                    throw new UtilTargetError("class not found:" + className, e);
                }
            }
        }

        if(clss == null){
            throw new InterpreterError("function with the name "
                    + name + " can't be found.");
        } 

        /**
         * 实例化该函数对象
         */
        Object obj = null;
        try {
            // Each evaluation builds a fresh instance, which needs an accessible no-argument
            // constructor.
            obj = clss.newInstance();
        } catch (Exception e) {
            throw new UtilTargetError("new instance error", e);
        }

        /**
         * 计算所有的参数
         */
        Stack args = new Stack();
        if(arguments != null){
            int count = arguments.size();

            // Arguments are pushed last to first so the first one ends on top. An ObjectArray is
            // flattened, reversed first so its values pop in order: f(a, [1,2]) pushes 2, 1, a,
            // and popping yields a, 1, 2.
            for(int i = count - 1; i>=0; i--){
                Object object = arguments.get(i);
                //对于参数，我们只计算它是Node的子类型的对象
                if(object instanceof Node){
                    object = ((Node)object).eval(c);
                    if(object instanceof ObjectArray){
                        List values = new ArrayList(((ObjectArray)object).getValueList());
                        Collections.reverse(values);
                        args.addAll(values);
                    } else {
                        args.push(object);
                    }
                }
            }
        }

        /**
         * 运行生成实例的这个函数
         */
        return ((Function)obj).run(args);
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(name).append("(");

        // Arguments print comma-separated without spaces, so a two-argument call prints as
        // NAME(x,y), and one with none as NAME().
        for(int i = 0; arguments != null && i < arguments.size(); i++){
            if(i != 0){
                sb.append(",");
            }
            sb.append(arguments.get(i));
        }

        sb.append(")");
        return sb.toString();
    }

}
