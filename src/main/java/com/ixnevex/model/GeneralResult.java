package com.ixnevex.model;

/**
 * A ServiceResult that also carries a typed payload in data.
 */
public class GeneralResult<T> extends ServiceResult {

    public T data;
    
}
