package com.fr.report;

import java.security.Principal;

/**
 * 组 (a role or permission group) a report belongs to: a principal that stands for its members.
 */
public interface Group extends Principal {
}
