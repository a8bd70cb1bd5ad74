// Stand-in for the CT-KIP toolkit's generated ct_kip_v1_0Doc: a document of the CT-KIP 1.0 schema.
package com.rsa.ctkip.toolkit.types;

import com.altova.xml.Document;

public class ct_kip_v1_0Doc extends Document
{
}
