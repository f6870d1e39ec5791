/*
 * Loads the perbank web module's formatter and format-define folders, then, if a formatter named
 * templateFormatter is registered, hands it that module's Template folder to load message
 * templates from.
 */
package com.cydalio.ibs.comm.format.loader;

import com.ecc.format.loader.FormatLoader;
import com.cydalio.ibs.comm.format.template.TemplateFormatter;

/**
 * 类功能：Formatter加载器
 */
public class GFFormatLoader extends FormatLoader {

	public void init(){
		loadFormatters("../perbank/WebContent/WEB-INF/comm/format/formatter");
		loadFormatDefines("../perbank/WebContent/WEB-INF/comm/format/define");
		TemplateFormatter ttf = (TemplateFormatter)this.getFormatter("templateFormatter");
		
		if (ttf!=null){
			ttf.init("../perbank/WebContent/WEB-INF/comm/Template"); 
		}
	}
	
 
}
