/*
 * Middle wrapper layer, whose non-null result field holds the next layer.
 */
package com.template.common.net

data class TaoBaoGaoYongRespWrap1(
    var result: TaoBaoGaoYongRespWrap2
)
