/*
 * No properties, so serializing an instance yields an empty object.
 */
package com.talnevio.bean

class GetOfficialAccountListDataBean
