package com.sonyericsson.cs.ma.fc.domain.model;

/**
 * The domain object a script session works on (ScriptSession.getDomainObject).
 */
public interface DomainObject {
}
