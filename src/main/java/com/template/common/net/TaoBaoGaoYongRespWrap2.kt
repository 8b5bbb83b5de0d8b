/*
 * Innermost wrapper layer, whose data field holds the single non-null TaoBaoGaoYong record.
 */
package com.template.common.net

data class TaoBaoGaoYongRespWrap2(var data: TaoBaoGaoYong)
