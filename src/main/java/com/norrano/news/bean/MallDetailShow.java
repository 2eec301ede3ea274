package com.norrano.news.bean;

public class MallDetailShow {

}
