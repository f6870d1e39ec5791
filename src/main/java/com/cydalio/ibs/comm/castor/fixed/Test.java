/*
 * Builds a small Format with two class maps and one format definition named head, then marshals it
 * to standard output through a Castor Mapping loaded from a file. Any exception after the Mapping
 * is created is printed, not rethrown.
 */
package com.cydalio.ibs.comm.castor.fixed;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;

public class Test {
	
	public static void main(String[]args) throws MarshalException, ValidationException, IOException{
		Mapping mapping = new Mapping();
		try {
			// The path is relative, so it resolves against the working directory and is found only
			// when that directory holds src/main/resources.
			mapping.loadMapping(
					"src/main/resources/com/cydalio/ibs/comm/castor/mapping.xml");
			Marshaller marshaller = new Marshaller(new OutputStreamWriter(System.out));
			marshaller.setMapping(mapping);
			
			Format format=new Format();
			ClassMap map=new ClassMap("map","com.ecc.format.define.FormatMap");
			format.getClassMaps().add(map);
			
			map=new ClassMap("list","com.ecc.format.define.FormatList");			
			format.getClassMaps().add(map);
			
			FormatDefine formatDefine=new FormatDefine("head");
			// The head definition gets a freshly built MapDefine, so its object class is the
			// default and its field list is empty.
			formatDefine.setMapDefine(new MapDefine());			
			format.getFormatDefines().add(formatDefine);
			
			marshaller.marshal(format);
		} catch (Exception e) {
			System.out.println(e);
		}		
	}

}
