/*
 * Stand-in for the hosting framework's file resource lookup, written from this project's callers:
 * a file path becomes a resource to read, handed on to Spring's FileSystemResource.
 */
package com.ecc.emp.component.xml;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class FileResourceManager {

	public static Resource getFileResource(String path) {
		return new FileSystemResource(path);
	}
}
