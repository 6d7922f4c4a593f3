/*
 * Reads the current user's id and super-user flag from the headers of the request bound to this
 * thread.
 */
package com.lc.ibps.base.web.context;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Stand-in for the platform's sign-in: the current user is taken from the X-User-Id and X-User-Super request headers. */
public class ContextUtil {

	public static String getCurrentUserId() {
		return header("X-User-Id");
	}

	public static boolean isSuper() {
		// Only the exact text "true" counts; "TRUE", "1" or a missing header all give false.
		return "true".equals(header("X-User-Super"));
	}

	private static String header(String name) {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Outside a servlet request there are no attributes and the result is null; a null user id
		// binds as SQL NULL, and an equality with NULL matches no row in the repositories'
		// queries.
		return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest().getHeader(name) : null;
	}
}
