package com.cydalio.ibs.comm.format.template;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * 类功能：模板加载器，以资源名本身作为模板内容
 */
public class StringResourceLoader extends ResourceLoader {

	/**
	 * Content is fixed by its name, so it never counts as modified and is never reloaded.
	 */
	@Override
	public long getLastModified(Resource resource) {
		return 0;
	}

	/**
	 * The resource name is the template text itself, encoded in UTF-8, the charset TemplateFormatter
	 * reads it back with; an empty name throws.
	 */
	@Override
	public InputStream getResourceStream(String resourceName)
			throws ResourceNotFoundException {
        if (resourceName == null || resourceName.length() == 0) 
        {
            throw new ResourceNotFoundException ("No template string provided!"); 
        }
        return new ByteArrayInputStream(resourceName.getBytes(Charset.forName("UTF-8")));
	}

	@Override
	public void init(ExtendedProperties configuration) {
	}

	@Override
	public boolean isSourceModified(Resource resource) {
		return false;
	}

}
