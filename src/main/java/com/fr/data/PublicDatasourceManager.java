/*
 * A DatasourceManager subclass that adds nothing; its constructor only calls super.
 */
package com.fr.data;

public class PublicDatasourceManager
    extends DatasourceManager {

    public PublicDatasourceManager() {
        super();
    }

}
