/*
 * Loads the corporbank web module's formatter and format-define folders, then, if a formatter
 * named templateFormatter is registered, hands it that module's Template folder so it can load
 * message templates.
 */
package com.cydalio.ibs.comm.format.loader;

import com.ecc.format.loader.FormatLoader;
import com.cydalio.ibs.comm.format.template.TemplateFormatter;

/**
 * 类功能：Formatter加载器
 */
public class GFCBFormatLoader extends FormatLoader {

	public void init(){
		loadFormatters("../corporbank/WebContent/WEB-INF/comm/format/formatter");
		loadFormatDefines("../corporbank/WebContent/WEB-INF/comm/format/define");
		TemplateFormatter ttf = (TemplateFormatter)this.getFormatter("templateFormatter");
		
		// The template step is skipped when no templateFormatter is configured.
		if (ttf!=null){
			ttf.init("../corporbank/WebContent/WEB-INF/comm/Template"); 
		}
	}
	
 
}
