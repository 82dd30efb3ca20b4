/*
 * Runs a report's paginate script on one BeanShell interpreter shared by the whole class.
 * getInitBSHInterpreter creates that interpreter lazily and imports the matching com.fr packages
 * into its namespace again whenever the number of loaded packages has changed. executeScript binds
 * the report and its parameters as script variables, evaluates the script, and logs failures
 * instead of throwing them.
 */
package com.fr.report.core;

import bsh.Interpreter;
import bsh.NameSpace;

import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;

public class BSHUtils {
  
  private static Interpreter  bshInterpreter;
  
  /**
   * The package count seen at the last import. A different count on a later call makes every
   * matching package be imported again.
   */
  private static int packageLength=0;

  private BSHUtils(){
  }
  
  public static Interpreter getInitBSHInterpreter() {
    if(bshInterpreter == null){
      bshInterpreter = new Interpreter();
    }
    Package []packages= Package.getPackages();
    if(packages.length!=packageLength){
     packageLength=packages.length;            
     NameSpace nameSpace= bshInterpreter.getNameSpace();
     for(int i=0;i<packages.length;i++){
       String packageName=packages[i].getName();
       // Imports only packages under com.fr, skipping the com.fr.design, com.fr.cell and
       // com.fr.dialog prefixes and the exact package com.fr.report.script.
       if(packageName.startsWith("com.fr")&&
               !packageName.startsWith("com.fr.design")&&
                 !packageName.startsWith("com.fr.cell")&&
                   !packageName.startsWith("com.fr.dialog")&&
                      !packageName.startsWith("weblogic")&&
                        !packageName.equals("com.fr.report.script")){
              nameSpace.importPackage(packageName);
       }
     }
    }      
    return bshInterpreter;
  }
  
  /**
   * Synchronized so that only one script at a time uses the shared interpreter. Variables set
   * here, such as curReport and the parameters, stay in the interpreter for later calls.
   */
  public static synchronized void executeScript(Report report){
      if(report == null){
          return;
      }
      String paginateScript = report.getPaginateScript();
      if(paginateScript != null && paginateScript.length()>0){
            try {
              Interpreter interpreter = BSHUtils.getInitBSHInterpreter();
              interpreter.set("curReport", report);
              ReportParameterAttr pa = report.getReportParameterAttr();
              if(pa!=null){
              int n = pa.getParameterCount();
              for(int i=0; i<n; i++){
                  try{
                      // A parameter named year becomes the script variable $year. If one parameter
                      // fails, it is logged and the remaining parameters are still set.
                      interpreter.set("$" + pa.getParameter(i).getName(), pa.getParameter(i).getValue());
                  }catch(Exception e){
                      FRCoreContext.log(e);
                  }
              }
              }
              interpreter.eval(paginateScript);
          } catch (Throwable e) {
            FRCoreContext.log(e);
          }
      }
  }
}
