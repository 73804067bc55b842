/*
 * Class with no fields or methods, so it carries no data.
 */
package com.talnevio.bean

class CommunicationStartDataBean {

}
