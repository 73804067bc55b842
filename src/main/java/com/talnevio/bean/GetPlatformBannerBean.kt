package com.talnevio.bean

//获取banner 数据
class GetPlatformBannerBean
