// Stand-in for the host platform's exception for a remote service that cannot be found.
package com.torderio.client.basis.service;

public class ServiceNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
