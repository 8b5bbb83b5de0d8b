/*
 * Outermost layer of a nested response, whose record sits at
 * tbk_privilege_get_response.result.data.
 */
package com.template.common.net

data class TaoBaoGaoYongResp(
    var tbk_privilege_get_response: TaoBaoGaoYongRespWrap1
)
